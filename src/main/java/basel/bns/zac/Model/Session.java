package basel.bns.zac.Model;

import java.io.Serializable;

/**
 * A session of the agenda: Firebase maps its data through the setters, and the app keeps lists
 * of it with Java serialization.
 */
public class Session implements Serializable {
    private String name;
    private String day;
    private String description;
    private String order;
    private String period;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
