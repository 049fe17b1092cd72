// Stand-in for the QQ short-video SDK's support Fragment base (android.support.v4.app.SvFragment, not served): a
// support Fragment.
package android.support.v4.app;

public class SvFragment extends Fragment {
}
