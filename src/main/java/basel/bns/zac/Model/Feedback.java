/*
 * Holds one feedback entry as plain strings, each with a getter and setter. The stored entry reads
 * back as a map keyed rb1 to rb5, answer6 and session_name, so renaming a property changes the key
 * written to the database.
 */
package basel.bns.zac.Model;

/**
 * One answer to the feedback form: five ratings as text, a free answer and the session's name.
 * Firebase writes it through its getters.
 */
public class Feedback {
    /**
     * Each rating holds the text of a float. For example, a bar set to 3.5 is stored as "3.5", and
     * an untouched bar at 2 is stored as "2.0".
     */
    private String rb1;
    private String rb2;
    private String rb3;
    private String rb4;
    private String rb5;
    private String answer6;
    /**
     * Names the session the answers belong to, taken from the form's session spinner.
     */
    private String session_name;

    public String getRb1() {
        return rb1;
    }

    public void setRb1(String rb1) {
        this.rb1 = rb1;
    }

    public String getRb2() {
        return rb2;
    }

    public void setRb2(String rb2) {
        this.rb2 = rb2;
    }

    public String getRb3() {
        return rb3;
    }

    public void setRb3(String rb3) {
        this.rb3 = rb3;
    }

    public String getRb4() {
        return rb4;
    }

    public void setRb4(String rb4) {
        this.rb4 = rb4;
    }

    public String getRb5() {
        return rb5;
    }

    public void setRb5(String rb5) {
        this.rb5 = rb5;
    }

    public String getAnswer6() {
        return answer6;
    }

    public void setAnswer6(String answer6) {
        this.answer6 = answer6;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }
}
