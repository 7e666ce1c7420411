/*
 * Plain holder pairing a title string with an int icon id.
 */
package basel.bns.zac.fragments;

public class Information {
    public String title;
    public int iconId;
}
