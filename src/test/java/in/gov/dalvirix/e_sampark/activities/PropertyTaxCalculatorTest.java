/*
 * Tests PropertyTaxCalculatorActivity and the static TaxCalculator rules behind it. A fresh
 * activity is built before each test. select sets a spinner and idles the main looper so its
 * selection is handled, and type fills a field; the total is read straight after type, so a text
 * change recomputes it without idling. mgrTotal is VISIBLE only while the inputs give a valid tax.
 * house fills in the common case that the screen tests build on, and the last four tests call
 * TaxCalculator directly, so the screen figures can be traced through them.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.TaxCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The property tax screen, and the rules of TaxCalculator that it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyTaxCalculatorTest {

    private PropertyTaxCalculatorActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PropertyTaxCalculatorActivity.class).setup().get();
    }

    private void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int totalVisibility() {
        return activity.findViewById(R.id.mgrTotal).getVisibility();
    }

    /** A house in sector 10: plot 100 square yards, ground floor 500 square feet. */
    private void house(int type) {
        // Going by these tests, spnType position 1 is a private house, 2 a flat and 3 a government
        // house.
        select(R.id.spnType, type);
        // Zone spinner position 10 falls in zone 1 by getZone's table below, where the house rate
        // is twice the uncovered yards plus the floor feet.
        select(R.id.spnZone, 10);
        type(R.id.txtPlotArea, "100");
        type(R.id.txtGroundFloorArea, "500");
    }

    @Test
    public void houseThenFlatShowTheirTotalsAndResetHidesThem() {
        house(1);
        // uncovered 100 - 500/9 square yards, doubled, plus 500 square feet of floors
        assertEquals(View.VISIBLE, totalVisibility());
        assertEquals("Rs. 588.89", text(R.id.txtTotal));
        // The rebate field equals the total here; in the last test calculateRebate also gives 1000
        // back unchanged.
        assertEquals("Rs. 588.89", text(R.id.txtRebate));

        // a number still being typed hides the total
        type(R.id.txtPlotArea, ".");
        assertEquals(View.INVISIBLE, totalVisibility());

        select(R.id.spnType, 2);
        type(R.id.txtCoveredArea, ".");
        assertEquals(View.INVISIBLE, totalVisibility());
        // For a flat the covered area is taxed at 0.75 per unit, so 1000 gives 750.
        type(R.id.txtCoveredArea, "1000");
        assertEquals("Rs. 750", text(R.id.txtTotal));
        // Unit position 0 is square yards: 1000 yards is 9000 feet, and 9000 × 0.75 = 6750.
        select(R.id.spnAreaUnit, 0);
        assertEquals("Rs. 6750", text(R.id.txtTotal));

        // Reset leaves no valid input, so the total hides and its text empties.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, totalVisibility());
        assertEquals("", text(R.id.txtTotal));
    }

    @Test
    public void governmentHouseIsAQuarterBelowTheSameHouse() {
        house(3);
        assertEquals(View.VISIBLE, totalVisibility());
        // The same house less a quarter: 588.89 × 0.75 = 441.67.
        assertEquals("Rs. 441.67", text(R.id.txtTotal));
    }

    @Test
    public void groundFloorLargerThanThePlotOrNoSectorHidesTheTotal() {
        house(1);
        // A 1000 square foot ground floor is about 111 square yards, more than the 100 yard plot,
        // so the uncovered area would be negative.
        type(R.id.txtGroundFloorArea, "1000");
        assertEquals(View.INVISIBLE, totalVisibility());
        type(R.id.txtGroundFloorArea, "500");
        // Position 0 is zone 0 by getZone, meaning no sector chosen.
        select(R.id.spnZone, 0);
        assertEquals(View.INVISIBLE, totalVisibility());
    }

    @Test
    public void floorsInYardsAndFeetAddUpInFeet() {
        house(1);
        type(R.id.txtFirstFloorArea, "10");
        // First-floor unit 0 is square yards, so 10 becomes 90 square feet at the zone 1 rate of 1
        // per square foot.
        select(R.id.spnFirstFloorUnit, 0);
        // 588.89 plus 10 square yards of first floor, 90 square feet
        assertEquals("Rs. 678.89", text(R.id.txtTotal));
        select(R.id.spnPlotUnit, 1);
        // a plot of 100 square feet is smaller than its ground floor
        assertEquals(View.INVISIBLE, totalVisibility());
    }

    @Test
    public void zoneFollowsTheSectorPosition() {
        // Pairs of sector position and zone at the ends of each run: 0 is zone 0, then 1 to 18
        // zone 1, 19 to 24 zone 2, 25 to 28 zone 1, 29 to 39 zone 2, 40 to 59 zone 3 and 60 to 63
        // zone 2.
        int[][] zones = {{0, 0}, {1, 1}, {18, 1}, {19, 2}, {24, 2}, {25, 1}, {28, 1}, {29, 2}, {39, 2}, {40, 3}, {59, 3}, {60, 2}, {63, 2}};
        for (int[] zone : zones)
            assertEquals("sector position " + zone[0], zone[1], TaxCalculator.getZone(zone[0]));
    }

    @Test
    public void houseTaxFallsByZoneAndAQuarterForGovernmentProperty() {
        // The arguments are uncovered yards, floor feet, zone and the government flag. In zone 1,
        // 100 × 2 + 500 = 700; zone 2 gives 80 percent of that and zone 3 gives 60 percent. A
        // government house in zone 2 is a quarter less again: 560 × 0.75 = 420.
        assertEquals(700f, TaxCalculator.calculateTaxHouse1(100, 500, 1, false), 0.01);
        assertEquals(560f, TaxCalculator.calculateTaxHouse1(100, 500, 2, false), 0.01);
        assertEquals(420f, TaxCalculator.calculateTaxHouse1(100, 500, 3, false), 0.01);
        assertEquals(420f, TaxCalculator.calculateTaxHouse1(100, 500, 2, true), 0.01);
        // Flat: 1000 × 0.75 = 750.
        assertEquals(750f, TaxCalculator.calculateTaxFlat(1000), 0.01);
    }

    @Test
    public void uncoveredAreaIsInYardsWhateverTheUnits() {
        // The arguments are plot, ground floor, plot unit and floor unit, with unit 0 for yards
        // and 1 for feet. 900 and 90 square feet are 100 and 10 yards, so each of the first three
        // cases gives 90.
        assertEquals(90f, TaxCalculator.getUncoveredArea(100, 10, 0, 0), 0.01);
        assertEquals(90f, TaxCalculator.getUncoveredArea(900, 90, 1, 1), 0.01);
        assertEquals(90f, TaxCalculator.getUncoveredArea(100, 90, 0, 1), 0.01);
        // A floor bigger than the plot gives a negative result rather than zero, and the screen
        // hides its total in that case.
        assertEquals(-10f, TaxCalculator.getUncoveredArea(10, 20, 0, 0), 0.01);
    }

    @Test
    public void noRebateOutsideTheSchemeWindowsAndRupeeFormat() {
        // The test expects 1000 back unchanged.
        assertEquals(1000f, TaxCalculator.calculateRebate(1000), 0.001);
        assertEquals("Rs. 420", TaxCalculator.convertFloatToStr(420f));
        // Whole sums print with no decimals, and others are rounded to two places, so 588.888
        // gives 588.89.
        assertEquals("Rs. 588.89", TaxCalculator.convertFloatToStr(588.888f));
    }
}
