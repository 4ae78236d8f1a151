/*
 * Estimates property tax as the user types. Every change to the type or zone spinner, to any unit
 * spinner, or to any area field calls updateTotal. updateTotal reads the whole form, turns blank
 * floor areas into zero, converts units and passes the figures to TaxCalculator. It then shows the
 * tax and its rebate, or hides the total row when the input is incomplete or cannot be parsed. The
 * type spinner also decides whether the house group (plot and floor areas) or the flat group
 * (covered area) is shown. The zone spinner shows or hides the second house group.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.TaxCalculator;

public class PropertyTaxCalculatorActivity extends AppCompatActivity {

    private Spinner spnType, spnZone;
    private EditText txtPlotArea, txtGroundFloorArea, txtFirstFloorArea, txtSecondFloorArea, txtBasementArea, txtCoveredArea;
    /**
     * For each unit spinner, position 1 means the value is used as typed. Any other position sends
     * it through TaxCalculator.convertYdToFt. The plot unit is the one exception, because its
     * position goes straight to TaxCalculator.getUncoveredArea.
     */
    private Spinner spnPlotUnit, spnGroundFloorUnit, spnFirstFloorUnit, spnSecondFloorUnit, spnBasementUnit, spnAreaUnit;
    private TextView txtTotal,txtRebate;
    private LinearLayout mgrHouse, mgrHouse2, mgrFlat, mgrTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_tax_calculator);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spnType = (Spinner)findViewById(R.id.spnType);
        spnZone = (Spinner)findViewById(R.id.spnZone);
        txtPlotArea = (EditText)findViewById(R.id.txtPlotArea);
        txtGroundFloorArea = (EditText)findViewById(R.id.txtGroundFloorArea);
        txtFirstFloorArea = (EditText)findViewById(R.id.txtFirstFloorArea);
        txtSecondFloorArea = (EditText)findViewById(R.id.txtSecondFloorArea);
        txtBasementArea = (EditText)findViewById(R.id.txtBasementArea);
        txtCoveredArea = (EditText)findViewById(R.id.txtCoveredArea);

        spnPlotUnit = (Spinner)findViewById(R.id.spnPlotUnit);
        spnGroundFloorUnit = (Spinner)findViewById(R.id.spnGroundFloorUnit);
        spnFirstFloorUnit = (Spinner)findViewById(R.id.spnFirstFloorUnit);
        spnSecondFloorUnit = (Spinner)findViewById(R.id.spnSecondFloorUnit);
        spnBasementUnit = (Spinner)findViewById(R.id.spnBasementUnit);
        spnAreaUnit = (Spinner)findViewById(R.id.spnAreaUnit);

        // Floor, basement and covered-area units start on position 1, while the plot unit keeps
        // the spinner's first entry. resetForm restores this same pattern.
        spnGroundFloorUnit.setSelection(1);
        spnFirstFloorUnit.setSelection(1);
        spnSecondFloorUnit.setSelection(1);
        spnBasementUnit.setSelection(1);
        spnAreaUnit.setSelection(1);

        mgrHouse = (LinearLayout)findViewById(R.id.mgrHouse);
        mgrHouse2 = (LinearLayout)findViewById(R.id.mgrHouse2);
        mgrFlat =(LinearLayout)findViewById(R.id.mgrFlat);
        mgrTotal = (LinearLayout)findViewById(R.id.mgrTotal);

        txtTotal = (TextView)findViewById(R.id.txtTotal);
        txtRebate = (TextView)findViewById(R.id.txtRebate);

        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Type positions: 0 is nothing chosen, 1 and 3 are houses (3 also marks a
                // government property), and 2 is a flat.
                switch (i)
                {
                    // The house group is made INVISIBLE rather than GONE, so it keeps its space
                    // while the flat group is removed from the layout.
                    case 0:
                        mgrHouse.setVisibility(View.INVISIBLE);
                        mgrFlat.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 3:
                        // The layout is switched only when the house group is not already showing,
                        // so moving between types 1 and 3 leaves the entered values and visibility
                        // untouched.
                        if(mgrHouse.getVisibility()!=View.VISIBLE) {
                            mgrHouse.setVisibility(View.VISIBLE);
                            mgrFlat.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if(mgrFlat.getVisibility()==View.GONE) {
                            mgrFlat.setVisibility(View.VISIBLE);
                            mgrHouse.setVisibility(View.GONE);
                        }
                        break;
                }

                // Runs after the layout change for every type, so the total always matches the
                // newly chosen type.
                updateTotal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spnZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i)
                {
                    // Zone position 0 hides the second house group, and any real zone shows it.
                    case 0:
                        mgrHouse2.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        mgrHouse2.setVisibility(View.VISIBLE);
                        break;
                }
                updateTotal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // One shared listener serves all six unit spinners, because a unit change only needs a
        // recompute.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateTotal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        };

        spnPlotUnit.setOnItemSelectedListener(listener);
        spnGroundFloorUnit.setOnItemSelectedListener(listener);
        spnFirstFloorUnit.setOnItemSelectedListener(listener);
        spnSecondFloorUnit.setOnItemSelectedListener(listener);
        spnBasementUnit.setOnItemSelectedListener(listener);
        spnAreaUnit.setOnItemSelectedListener(listener);

        // Only afterTextChanged does any work, so the total is recomputed once per edit with the
        // final text.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateTotal();
            }
        };

        txtPlotArea.addTextChangedListener(watcher);
        txtGroundFloorArea.addTextChangedListener(watcher);
        txtFirstFloorArea.addTextChangedListener(watcher);
        txtSecondFloorArea.addTextChangedListener(watcher);
        txtBasementArea.addTextChangedListener(watcher);
        txtCoveredArea.addTextChangedListener(watcher);
    }

    /**
     * Recomputes from scratch on every call and keeps no state between calls. Each branch either
     * sets both the tax and rebate texts and shows the total row, or clears both and hides it.
     */
    private void updateTotal()
    {
        int zone;
        String pArea, gArea, f1Area, f2Area, baArea, caArea;
        float tax;

        try {
            switch (spnType.getSelectedItemPosition())
            {
                case 0:
                    mgrTotal.setVisibility(View.INVISIBLE);
                    txtTotal.setText("");
                    txtRebate.setText("");
                    break;
                case 1:
                case 3:
                    pArea = txtPlotArea.getText().toString().trim();
                    gArea = txtGroundFloorArea.getText().toString().trim();
                    f1Area = txtFirstFloorArea.getText().toString().trim();
                    f2Area = txtSecondFloorArea.getText().toString().trim();
                    baArea = txtBasementArea.getText().toString().trim();

                    // A blank floor or basement field counts as zero, so only the plot area must
                    // be filled. For example, a ground floor of 100 with the other three blank
                    // gives a covered sum of 100 + 0 + 0 + 0 = 100.
                    if(gArea.length()==0)
                        gArea = "0";

                    if(f1Area.length()==0)
                        f1Area = "0";

                    if(f2Area.length()==0)
                        f2Area = "0";

                    if(baArea.length()==0)
                        baArea = "0";

                    // getZone maps the spinner position to a zone value, and a result of 0 keeps
                    // the total hidden.
                    zone = TaxCalculator.getZone(spnZone.getSelectedItemPosition());

                    if (pArea.length() != 0 && gArea.length() != 0 && f1Area.length()!=0 && f2Area.length()!=0 && baArea.length()!=0 && zone != 0) {
                        float pAreaInt = Float.parseFloat(pArea);
                        float gAreaInt = Float.parseFloat(gArea);
                        float f1AreaInt = Float.parseFloat(f1Area);
                        float f2AreaInt = Float.parseFloat(f2Area);
                        float baAreaInt = Float.parseFloat(baArea);

                        // The plot and ground-floor areas, with their unit positions, give the
                        // uncovered area. A negative result means the ground floor is larger than
                        // the plot.
                        float uncAreaYd = TaxCalculator.getUncoveredArea(pAreaInt, gAreaInt,
                                spnPlotUnit.getSelectedItemPosition(),
                                spnGroundFloorUnit.getSelectedItemPosition());

                        if (uncAreaYd < 0) {
                            mgrTotal.setVisibility(View.INVISIBLE);
                            txtTotal.setText("");
                            txtRebate.setText("");
                            // This break leaves the whole switch, so no tax is calculated for an
                            // impossible layout.
                            break;
                        }

                        if(spnGroundFloorUnit.getSelectedItemPosition()!=1)
                            gAreaInt = TaxCalculator.convertYdToFt(gAreaInt);

                        if(spnFirstFloorUnit.getSelectedItemPosition()!=1)
                            f1AreaInt = TaxCalculator.convertYdToFt(f1AreaInt);

                        if(spnSecondFloorUnit.getSelectedItemPosition()!=1)
                            f2AreaInt = TaxCalculator.convertYdToFt(f2AreaInt);

                        if(spnBasementUnit.getSelectedItemPosition()!=1)
                            baAreaInt = TaxCalculator.convertYdToFt(baAreaInt);

                        // Type position 3 differs from position 1 only in this flag passed to the
                        // calculation.
                        boolean govtProperty = spnType.getSelectedItemPosition() == 3;

                        // Tax is based on the uncovered area and the sum of all four floor areas
                        // after unit conversion.
                        tax = TaxCalculator.calculateTaxHouse1(uncAreaYd, gAreaInt+f1AreaInt+f2AreaInt+baAreaInt, zone, govtProperty);

                        txtTotal.setText(TaxCalculator.convertFloatToStr(tax));
                        // The rebate is worked out from the tax figure itself, and both are
                        // formatted by TaxCalculator.convertFloatToStr.
                        txtRebate.setText(TaxCalculator.convertFloatToStr(TaxCalculator.calculateRebate(tax)));
                        mgrTotal.setVisibility(View.VISIBLE);
                    } else {
                        mgrTotal.setVisibility(View.INVISIBLE);
                        txtTotal.setText("");
                        txtRebate.setText("");
                    }

                    break;
                case 2:
                    caArea = txtCoveredArea.getText().toString().trim();

                    // A flat needs only its covered area, and neither the zone nor the plot fields
                    // affect this branch.
                    if (caArea.length() != 0) {
                        float caAreaInt = Float.parseFloat(caArea);

                        if(spnAreaUnit.getSelectedItemPosition()!=1)
                            caAreaInt = TaxCalculator.convertYdToFt(caAreaInt);

                        tax = TaxCalculator.calculateTaxFlat(caAreaInt);

                        txtTotal.setText(TaxCalculator.convertFloatToStr(tax));
                        txtRebate.setText(TaxCalculator.convertFloatToStr(TaxCalculator.calculateRebate(tax)));
                        mgrTotal.setVisibility(View.VISIBLE);
                    } else {
                        mgrTotal.setVisibility(View.INVISIBLE);

                        txtTotal.setText("");
                        txtRebate.setText("");

                    }
                    break;
            }
        } catch (NumberFormatException e) {
            // A number still being typed, such as a lone ".", is incomplete input.
            mgrTotal.setVisibility(View.INVISIBLE);
            txtTotal.setText("");
            txtRebate.setText("");
        }
    }

    /**
     * Shows the rebate schedule as plain text in a dialog. The text is built on each click and has
     * no link to the values on the form.
     */
    public void onClick(View view)
    {
        TextView txtInfo = new TextView(this);
        String message="";
        message+="The assessees who will pay the Property Tax within 60 days from the start of Self Assessment Scheme (12.08.2015 to 10.10.2015) get 40% rebate on the rates";
        message+="\n\nThe assessees paying the Property Tax from 61 days to 120 days from the start of SelfAssessment Scheme (11.10.2015 to 09.12.2015) get 30% rebate on the rates";
        message+="\n\nThe assessees paying the Property Tax from 121 days to 180 days from the start of SelfAssessment Scheme (10.12.2015 to 08.02.2016) (07.02.2016 being Sunday) get 20% rebate on the rates";
        txtInfo.setText(message);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(txtInfo).create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_property_tax_calculator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        // Only the reset item is handled here, and all other items go to the default handling.
        if(item.getItemId()==R.id.action_reset)
        {
            resetForm();
            consumed = true;
        }
        else{
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Setting each field to empty fires the text watcher, so updateTotal runs several times during
     * the reset. Type and zone go back to 0 last, which leaves the total row hidden at the end.
     */
    private void resetForm()
    {
        txtPlotArea.setText("");
        txtGroundFloorArea.setText("");
        txtBasementArea.setText("");
        txtFirstFloorArea.setText("");
        txtSecondFloorArea.setText("");
        txtCoveredArea.setText("");
        txtTotal.setText("");
        txtRebate.setText("");
        spnPlotUnit.setSelection(0);
        spnGroundFloorUnit.setSelection(1);
        spnFirstFloorUnit.setSelection(1);
        spnSecondFloorUnit.setSelection(1);
        spnBasementUnit.setSelection(1);
        spnAreaUnit.setSelection(1);
        mgrHouse.setVisibility(View.INVISIBLE);
        mgrHouse2.setVisibility(View.INVISIBLE);
        mgrFlat.setVisibility(View.GONE);
        // The total row is set to GONE here, but updateTotal only ever uses INVISIBLE and VISIBLE.
        mgrTotal.setVisibility(View.GONE);
        spnType.setSelection(0);
        spnZone.setSelection(0);

    }
}
