// Stands in for the data binding compiler's generated DataBindingComponent (the app's binding adapters are
// all static, so the component carries no getters).
package android.databinding;

public interface DataBindingComponent {
}
