/*
 * Holds one speaker's loaded data, filled through setters. The speaker dialog reads the name, and
 * the details screen reads the name, the cv and the picture URL.
 */
package basel.bns.zac.Model;

import java.io.Serializable;

/**
 * A speaker, with a short cv and the URL of a picture.
 */
public class Speaker implements Serializable {
    private String name;
    private String job;
    private String cv;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getImage() {
        return image;
    }

    /**
     * Takes the picture's full URL as loaded. If that URL cannot be fetched, the details screen
     * ends up showing its placeholder.
     */
    public void setImage(String image) {
        this.image = image;
    }
}
