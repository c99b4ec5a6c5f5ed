// Stand-in for android.test.AndroidTestCase (not in the Android jar): the base of a test case, with
// the setUp and tearDown hooks its subclasses override.
package android.test;

public class AndroidTestCase {

	protected void setUp() throws Exception {
	}

	protected void tearDown() throws Exception {
	}
}
