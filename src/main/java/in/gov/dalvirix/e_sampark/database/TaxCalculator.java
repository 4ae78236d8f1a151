package in.gov.dalvirix.e_sampark.database;

import java.text.DecimalFormat;

public class TaxCalculator {
	
	/**
	 * Maps a selection index to a zone: 0 gives 0, 1 to 18 and 25 to 28 give 1, 19 to 24, 29 to 39
	 * and 60 to 63 give 2, and everything else gives 3.
	 */
	public static int getZone(int selected){
		int zone=0;
		if(selected==0)
			zone=0;
		else if ((selected>=1 && selected<=18) || (selected>=25 && selected<=28))
			zone=1;
		else if ((selected>=19 && selected<=24) || (selected>=29 && selected<=39) || (selected>=60 && selected<=63))
			zone=2;
		else
			zone=3;
		return zone;
	}


    /*
    Algorithm House Type 1:
    1. Input : Plot Area if Unit Square Yards(Current)
    2. Input : Ground Floor Area if Unit Square feet(Current)
    3. Tax = 2 * PLotArea + GroundFloorArea (un-rounded)
    4. Adjust tax for zone (Secondary: 20% Discount, Tertiary: 40% Discount)
    5. Apply 25% rebate for Government Properties
    6. Result : Tax
    */
    public static float calculateTaxHouse1(float plotAreaYard, float groundFloorAreaSqFt, int zone, boolean isGovtProperty) {
        float netTax;
        // Example: 100 square yards and 500 square feet give 2*100 + 500 = 700. Zone 2 makes that
        // 560, and a government property makes it 420.
        netTax=2F*plotAreaYard + groundFloorAreaSqFt;

        switch (zone) {
            case 2:
                netTax = (float) (netTax * 0.8);
                break;
            case 3:
                netTax = (float) (netTax * 0.6);
                break;
            // Zones 0 and 1 get no discount.
            default:
                break;
        }

        if(isGovtProperty)
            netTax*=0.75F;

        return netTax;
    }

    public static float calculateTaxFlat(float coveredAreaSqFt) {
		float tax=0;
		// Example: 1000 square feet gives 750.
		tax=(0.75F) * coveredAreaSqFt;
		return tax;
	}

    /*
    Algorithm Rebate:
    1. Input : Tax (Adjusted for zone and special rebates)
    2. Time bound periodic rebates applied at the end of tax calculation.
    3. 60 Days = 40%, 120 Days = 30%, 180 days = 20%.
    */
    private static long _60DAY_START=1439317800000L,_60DAY_END=1444501799000L;
    private static long _120DAY_START=1444501800000L,_120DAY_END=1449685799000L;
    private static long _180DAY_START=1449685800000L,_180DAY_END=1454956199000L;

    public static float calculateRebate(float netTax) {
        long time=System.currentTimeMillis();
        // Windows are checked in order, and only one rebate ever applies; outside all three the
        // tax is returned unchanged.
        if(time<_60DAY_START || time>_60DAY_END){
            if(time<_120DAY_START || time>_120DAY_END){
                    if(time>=_180DAY_START && time<=_180DAY_END)
                        netTax*=0.8F;
            }
            else
                netTax*=0.7F;
        }
        else
            netTax*=0.6F;

        return netTax;
    }

    public static String convertFloatToStr(float flt) {
		String rupee="Rs. ";
		String str; 
		// Drops trailing zeros and rounds to at most two decimals; for example, 420.0 becomes "Rs.
		// 420".
		DecimalFormat df=new DecimalFormat("###.##");
		str=df.format(flt);
		return rupee+str;
	}

    public static float convertYdToFt(float areaYd) {
        // One square yard equals 9 square feet.
        return 9*areaYd;
    }

    public static float convertFtToYd(float areaFt) {
        return areaFt/9;
    }


    /*
    Algorithm Uncovered Area:
    1. Input : Plot Area and Ground Floor Area; a unit other than 0 is converted from square feet to square yards
    2. Uncovered  Area : Plot Area - Ground Floor Area
    */

    public static float getUncoveredArea(float plotArea, float groundFloorArea, int plotAreaUnit, int groundFloorUnit) {
        float plotAreafix;

        if (plotAreaUnit == 0)
            plotAreafix = plotArea;
        else
            plotAreafix = convertFtToYd(plotArea);

        // Both areas end in square yards, so the result can be negative when the ground floor
        // exceeds the plot.
        groundFloorArea = (groundFloorUnit == 0) ? groundFloorArea : convertFtToYd(groundFloorArea);

        return (plotAreafix - groundFloorArea);
    }

}
