/*
 * Holds one service centre's display data: type code, contact details, coordinates, an optional
 * centre ID and a distance string set after construction. The type code drives a long label, used
 * by toString, and a short one that is empty for plain eSampark centres.
 */
package in.gov.dalvirix.e_sampark.model;

import java.io.Serializable;

public class Sampark implements Serializable {

    /**
     * SamparkListPOJO.convert parses CTYPEID into these, so "2" becomes TYPE_GSAMP; any other
     * value gets the eSampark labels.
     */
    public final static int TYPE_ESAMP = 1, TYPE_GSAMP = 2, TYPE_KIOSK = 3;

    /**
     * Both constructors overwrite every default here except centerID and calculatedDistance, so a
     * null argument stays null rather than using the placeholder.
     */
    private String centerID = "", name = "Sampark Name", location = "Sampark Location", contactNo = "+919876543210",
            contactName = "Contact Person", designation = "designation", calculatedDistance = "";

    /**
     * Latitude then longitude; the caller's array is stored and returned as-is, so changes to it
     * are shared.
     */
    private double[] latLng = new double[]{0.0, 0.0};

    private int type = TYPE_ESAMP;

    public Sampark(String name, int type, String location, String contactNo, String contactName, String designation, double[] latLng) {
        this.name = name;
        this.type = type;
        this.location = location;
        this.contactNo = contactNo;
        this.contactName = contactName;
        this.designation = designation;
        this.latLng = latLng;
    }
    public Sampark(String centerID, String name, int type, String location, String contactNo, String contactName, String designation, double[] latLng){

        this(name, type, location, contactNo, contactName, designation, latLng);

        // Set after delegating; with the shorter constructor the ID stays empty.
        this.centerID = centerID;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getContactName() {
        return contactName;
    }

    public double[] getLatLng() {
        return latLng;
    }

    public int getType() {
        return type;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCalculatedDistance() {
        return calculatedDistance;
    }

    /**
     * Empty until this is called; the distance is kept as display text, not a number.
     */
    public void setCalculatedDistance(String calculatedDistance) {
        this.calculatedDistance = calculatedDistance;
    }

    public String getTypeFormatted() {
        String type;
        switch (this.type){
            case TYPE_GSAMP:
                type = "(Gram Sampark)";
                break;
            case TYPE_KIOSK:
                type = "(eSampark Kiosk)";
                break;
            default:
                type = "(eSampark)";
                break;
        }
        return type;
    }

    @Override
    public String toString() {
        // For "Sector 17" of type 2 this gives "Sector 17 (Gram Sampark)".
        return name + " " + getTypeFormatted();
    }

    public String getTypeSmall() {
        String
                type = "";

        switch (this.type) {
            case TYPE_GSAMP:
                type = "(Gram)";
                break;
            case TYPE_KIOSK:
                type = "(Kiosk)";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    public String getCenterID() {
        return centerID;
    }
}
