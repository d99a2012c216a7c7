package androidx.databinding;

/**
 * Stand-in for the interface the data-binding compiler generates in an app build. This project's
 * layouts declare no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
