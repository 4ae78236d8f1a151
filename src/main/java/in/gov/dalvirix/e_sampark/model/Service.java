/*
 * Plain serializable record of one public service: its name, department, charges, timeline and
 * required documents as display text, plus a starred flag that is the only field changed after
 * construction.
 */
package in.gov.dalvirix.e_sampark.model;

import java.io.Serializable;

public class Service implements Serializable{
    /**
     * Placeholders only; the constructor replaces all five.
     */
    private String name = "Service Name", department = "DC Office, Chandigarh", charges = "NIL", timeline = "9 working days", documentsReqd = "PAN Card, Voter ID, Driving License";
    /**
     * Starts false for every new instance; setStarred is the only way to change it.
     */
    private boolean isStarred = false;

    public Service(String name, String department, String charges, String timeline, String documentsReqd) {
        this.name = name;
        this.department = department;
        this.charges = charges;
        this.timeline = timeline;
        this.documentsReqd = documentsReqd;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getCharges() {
        return charges;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getDocumentsReqd() {
        return documentsReqd;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean starred) {
        isStarred = starred;
    }

}
