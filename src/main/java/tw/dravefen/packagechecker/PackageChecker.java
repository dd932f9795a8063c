/*
 * Scans the activity's installed-application list and reports whether any entry's package name
 * equals the given name.
 */
package tw.dravefen.packagechecker;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

public class PackageChecker {
	
	public boolean CheckPackageInstalled(Activity activity, String packageName)
	{
		boolean result = false;
		List<ApplicationInfo> packs = activity.getPackageManager().getInstalledApplications(8388608);
		for (int i=0; i< packs.size(); i++) {
			
		     Log.i("@@@", packs.get(i).packageName);
		    // The loop does not stop at a match, so every name is logged; an empty list yields
		    // false.
		    if (packs.get(i).packageName.equals(packageName))
		         result = true;
		}

		return result;
	}
}
