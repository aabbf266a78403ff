package com.TorvaTec.Football.Import;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.activityTeamSelect_;

/** Team import from a fantasy site, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ImportLoginTest
{
	@Test
	public void wrongPasswordIsRefused()
	{
		Host.startLicensed();
		// a new team from the manage-teams screen's menu
		shadowOf(Robolectric.buildActivity(activityTeamSelect_.class).setup().get()).clickMenuItem(1);
		int teamId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("teamId", -1);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityImportSelect.class).putExtra("teamId", teamId);
		activityImportSelect screen = Robolectric.buildActivity(activityImportSelect.class, intent).setup().get();
		((RadioButton) screen.findViewById(R.id.import_espnImport)).setChecked(true);
		((EditText) screen.findViewById(R.id.username)).setText("pat.fan@example.com");
		((EditText) screen.findViewById(R.id.password)).setText("not-the-password");
		screen.findViewById(R.id.btnImport).performClick();
		Host.settle(3000);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.import_loginFailed), shadowOf(alert).getTitle().toString());
	}
}
