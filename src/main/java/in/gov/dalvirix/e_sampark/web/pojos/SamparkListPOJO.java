/*
 * Turns the portal's centre records into Sampark models, one per record, in the same order.
 */
package in.gov.dalvirix.e_sampark.web.pojos;

import in.gov.dalvirix.e_sampark.model.Sampark;

import java.util.ArrayList;
import java.util.List;

public class SamparkListPOJO {

    /**
     * An empty list gives an empty result; designation is always empty here.
     */
    public static ArrayList<Sampark> convert(List<SamparkPOJO> list){
        ArrayList<Sampark>
            slist = new ArrayList<>();

        for(SamparkPOJO obj : list){
            // CTYPEID must be numeric and both coordinates parseable; a null or malformed value
            // throws, and one bad record aborts the whole conversion.
            Sampark
                    mysamp = new Sampark(
                            obj.getCID(),
                            obj.getCenterName(),
                            Integer.parseInt(obj.getCTYPEID()),
                            obj.getAddress(),
                            obj.getMobile(),
                            obj.getEmpName(),
                            "",
                            new double[]{Double.parseDouble(obj.getLATTITUDE()), Double.parseDouble(obj.getLONGITUDE())}
                    );

            slist.add(mysamp);
        }

        return slist;
    }
}
