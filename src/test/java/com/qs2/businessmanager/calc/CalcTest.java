/*
 * Checks the DIME calculator reached through the calculator tab: the total it computes from the
 * seven fields, the clear button, and the toast each field's help button shows.
 */
package com.qs2.businessmanager.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CalcTest extends AppTest {

	private void dimeCalculator() {
		signIn();
		touch(R.id.tab_calc);
		// Row 0 of the calculator list opens the DIME screen.
		openRow(0);
		assertTrue(screen() instanceof CalcDimmerFragment);
	}

	@Test
	public void dimeSumsFieldsWithTwoDecimalsAndClears() {
		dimeCalculator();
		type(R.id.calc_dimmer_debt, "10000");
		type(R.id.calc_dimmer_income, "50000");
		type(R.id.calc_dimmer_income_years, "10");
		type(R.id.calc_dimmer_mortgage, "200000");
		type(R.id.calc_dimmer_education, "25000");
		type(R.id.calc_dimmer_education_members, "2");
		type(R.id.calc_dimmer_plus, "5000.5");
		tap(find(R.id.calc_dimmer_calculate_dime));
		// Worked total: 10000 + 50000 × 10 + 200000 + 25000 × 2 + 5000.5 = 765000.5, shown with
		// two decimals.
		assertEquals("765000.50", text(R.id.calc_dimmer_result));

		tap(find(R.id.calc_dimmer_clear_dime));
		assertEquals("0.00", text(R.id.calc_dimmer_result));
		assertEquals("", text(R.id.calc_dimmer_debt));
		// Blank fields count as 0, so income without years adds nothing.
		type(R.id.calc_dimmer_income, "50000");
		type(R.id.calc_dimmer_mortgage, "1234.5");
		tap(find(R.id.calc_dimmer_calculate_dime));
		// With only these two fields filled: 50000 × 0 + 1234.5 = 1234.5, shown as 1234.50.
		assertEquals("1234.50", text(R.id.calc_dimmer_result));
	}

	@Test
	public void eachHelpButtonExplainsItsField() {
		dimeCalculator();
		// Each pair is a help button id and the string its toast must show.
		int[][] helps = { { R.id.calc_dimmer_debt_help, R.string.calc_dimmer_debt_help }, { R.id.calc_dimmer_income_help, R.string.calc_dimmer_income_help },
				{ R.id.calc_dimmer_income_years_help, R.string.calc_dimmer_years_help }, { R.id.calc_dimmer_mortgage_help, R.string.calc_dimmer_mortgage_help },
				{ R.id.calc_dimmer_education_help, R.string.calc_dimmer_education_cost_help },
				{ R.id.calc_dimmer_education_members_help, R.string.calc_dimmer_number_kids_help }, { R.id.calc_dimmer_plus_help, R.string.calc_dimmer_plus_help } };
		for (int[] help : helps) {
			tap(find(help[0]));
			assertEquals(activity.getString(help[1]), ShadowToast.getTextOfLatestToast());
		}
	}
}
