// Stand-in for the support library's Fragment: Glide 3.7.0 (used by MoreAppsAdapter) names it in
// its Glide.with overloads and its RequestManagerRetriever, so it must exist to compile and run.
package android.support.v4.app;

public class Fragment {
}
