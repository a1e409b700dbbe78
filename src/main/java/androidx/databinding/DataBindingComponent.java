package androidx.databinding;

/**
 * The binding component that the data-binding compiler generates for an app, with a getter for each
 * binding adapter that is an instance method. The app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
