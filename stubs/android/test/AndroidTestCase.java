// Stand-in for android.test.AndroidTestCase (not in the Android jar): a test case that holds the
// context it runs with.
package android.test;

import android.content.Context;

public class AndroidTestCase {
	private Context context;

	protected void setUp() throws Exception {
	}

	protected void tearDown() throws Exception {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
