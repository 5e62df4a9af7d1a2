// Data binding compiler output the first commit lacks: the component interface; no binding here uses instance binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
