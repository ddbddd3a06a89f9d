package com.qs2.businessmanager;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startWithoutSignInShowsLogin() {
		BusinessManagerActivity activity = Robolectric.buildActivity(BusinessManagerActivity.class).setup().get();
		DialogFragment login = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertNotNull(login);
		assertNotNull(login.getDialog().findViewById(R.id.login_username));
		assertNotNull(activity.findViewById(R.id.slider));
		assertNotNull(activity.findViewById(R.id.tab_home));
	}
}
