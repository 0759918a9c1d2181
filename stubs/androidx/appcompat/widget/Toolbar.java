// Stand-in for androidx.appcompat's Toolbar (not served here): the app only declares a field of this type.
package androidx.appcompat.widget;

public class Toolbar {
}
