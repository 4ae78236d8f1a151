/*
 * Data holder for one entry of the GetLatestBill response, filled by Gson and read through getters
 * and setters that only read and write fields.
 */
package in.gov.dalvirix.e_sampark.web.pojos;

public class BillResponsePOJO {

    /**
     * Field names, case included, must match the JSON keys because Gson maps them by name with no
     * annotations; renaming a field silently leaves it null. Amounts, dates and status all stay as
     * text, so any number or date handling is the caller's.
     */
    private String DUE_DT_CHEQUE,DUE_DT_CASH,TOTAL_GROSS,TOTAL_NET,Name,status,txn_amount,ACCOUNTTYPE,StatusText,account_number;

    /**
     * Any key missing from the response leaves its field null, so getters can return null.
     */
    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getStatusText() {
        return StatusText;
    }
    public void setStatusText(String statusText) {
        StatusText = statusText;
    }

    public String getACCOUNTTYPE() {
        return ACCOUNTTYPE;
    }

    public void setACCOUNTTYPE(String ACCOUNTTYPE) {
        this.ACCOUNTTYPE = ACCOUNTTYPE;
    }

    public String getTxn_amount() {
        return txn_amount;
    }

    public void setTxn_amount(String txn_amount) {
        this.txn_amount = txn_amount;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTOTAL_NET() {
        return TOTAL_NET;
    }

    public void setTOTAL_NET(String TOTAL_NET) {
        this.TOTAL_NET = TOTAL_NET;
    }

    public String getTOTAL_GROSS() {
        return TOTAL_GROSS;
    }

    public void setTOTAL_GROSS(String TOTAL_GROSS) {
        this.TOTAL_GROSS = TOTAL_GROSS;
    }

    public String getDUE_DT_CASH() {
        return DUE_DT_CASH;
    }

    public void setDUE_DT_CASH(String DUE_DT_CASH) {
        this.DUE_DT_CASH = DUE_DT_CASH;
    }

    public String getDUE_DT_CHEQUE() {
        return DUE_DT_CHEQUE;
    }

    public void setDUE_DT_CHEQUE(String DUE_DT_CHEQUE) {
        this.DUE_DT_CHEQUE = DUE_DT_CHEQUE;
    }
}
