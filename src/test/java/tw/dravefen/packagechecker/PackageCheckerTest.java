/*
 * Registers one extra package with Robolectric's package manager and checks that
 * CheckPackageInstalled finds it but not a name that was never registered.
 */
package tw.dravefen.packagechecker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.weldania.androidplugin.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckerTest {

	@Test
	public void onlyAnInstalledPackageIsFound() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		// The package exists only in the shadow PackageManager, for the activity's package manager
		// to report.
		shadowOf(activity.getPackageManager()).installPackage(other);

		PackageChecker checker = new PackageChecker();
		assertTrue(checker.CheckPackageInstalled(activity, "com.example.other"));
		assertFalse(checker.CheckPackageInstalled(activity, "com.example.missing"));
	}
}
