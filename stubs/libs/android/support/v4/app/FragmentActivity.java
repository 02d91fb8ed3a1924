// Stand-in for the old Android support library's android.support.v4.app.FragmentActivity (not
// served here). Glide 3.7's Glide.with(...) overloads and RequestManagerRetriever name it; the app
// never passes one (its activities are androidx ones), so the class only has to exist for javac and
// for Glide's instanceof checks at run time.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
