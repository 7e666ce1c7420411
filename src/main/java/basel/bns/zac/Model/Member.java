package basel.bns.zac.Model;

import java.io.Serializable;

/**
 * A member of the organizing team; order is its place in the list, counted from 1.
 */
public class Member implements Serializable {
    private String name;
    private String order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
