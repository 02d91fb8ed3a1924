// Stand-in for the old Android support library's android.support.v4.app.Fragment (not served
// here). Glide 3.7's Glide.with(...) overloads and RequestManagerRetriever name it; the app never
// passes one (it uses androidx), so the class only has to exist for javac and at run time.
package android.support.v4.app;

public class Fragment {
}
