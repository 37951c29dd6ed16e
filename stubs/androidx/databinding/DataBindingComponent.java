// Stand-in for androidx.databinding's runtime (not served): the component the generated bindings pass on.
package androidx.databinding;

public interface DataBindingComponent {
}
