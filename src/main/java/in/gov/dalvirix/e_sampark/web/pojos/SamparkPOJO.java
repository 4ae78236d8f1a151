/*
 * Gson target for one record returned by GetCenter and GetEmpList; SamparkListPOJO.convert reads
 * it to build Sampark models.
 */
package in.gov.dalvirix.e_sampark.web.pojos;

public class SamparkPOJO {

    /**
     * Declared as Object so Gson accepts any JSON shape here, storing it as its default map, list,
     * number, string or boolean form.
     */
    private Object RetVal;
    /**
     * Names must match the response's JSON keys exactly, case included, since Gson maps fields by
     * name. Every value, coordinates and type code too, is kept as text; convert parses CTYPEID,
     * LATTITUDE and LONGITUDE and ignores DesignationId and EMPID.
     */
    private String Mobile,EmpName,CenterName,CTYPEID,DesignationId,CID,EMPID,LATTITUDE,LONGITUDE,address;

    public String getEMPID() {
        return EMPID;
    }

    public void setEMPID(String EMPID) {
        this.EMPID = EMPID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getDesignationId() {
        return DesignationId;
    }

    public void setDesignationId(String designationId) {
        DesignationId = designationId;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getCTYPEID() {
        return CTYPEID;
    }

    public void setCTYPEID(String CTYPEID) {
        this.CTYPEID = CTYPEID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCenterName() {
        return CenterName;
    }

    public void setCenterName(String centerName) {
        CenterName = centerName;
    }

    public Object getRetVal() {
        return RetVal;
    }

    public void setRetVal(Object retVal) {
        RetVal = retVal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATTITUDE() {
        return LATTITUDE;
    }

    public void setLATTITUDE(String LATTITUDE) {
        this.LATTITUDE = LATTITUDE;
    }
}
