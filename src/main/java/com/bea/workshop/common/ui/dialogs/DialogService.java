/*
 * Shows dialogs on behalf of code that may not run on the UI thread. The suppressible information
 * dialog reads and writes a ShowDontShowToggleValue in the given preference store and returns at
 * once when no workbench is running. Otherwise it either runs the dialog immediately on the UI
 * thread or queues it there and returns at once.
 */
package com.bea.workshop.common.ui.dialogs;

import com.bea.workshop.common.util.ResourceLoader;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Shows dialogs from non-UI code.
 */
public final class DialogService {

    private static final ResourceLoader _resourceLoader = new ResourceLoader(DialogService.class);

    private DialogService() {
    }

    /**
     * Shows an information dialog with a "do not show again" check box, unless the user already
     * ticked that box for this preference key. The preference holds the string form of a
     * {@link ShowDontShowToggleValue}; when the store has no value (nor default) for the key,
     * {@code defaultValue} applies. Ticking the box stores {@link ShowDontShowToggleValue#DONT_SHOW}.
     * <p>
     * The dialog opens on the workbench's UI thread: at once when called on that thread,
     * otherwise later through {@link Display#asyncExec(Runnable)}, so the caller never waits for
     * the user. Without a running workbench (headless) nothing is shown.
     */
    public static void showSuppressibleInfoDialog(final String title, final String message,
                                                  final IPreferenceStore store, final String key,
                                                  final ShowDontShowToggleValue defaultValue) {
        // Headless check comes first, since PlatformUI.getWorkbench needs a running workbench.
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        Runnable show = new Runnable() {
            public void run() {
                // The preference is read when the dialog runs on the UI thread, not when the
                // method is called, so a value set in between is seen.
                String value = store.contains(key) ? store.getString(key) : defaultValue.toString();
                // Compared by string, so a stored value other than DONT_SHOW's name, SHOW
                // included, lets the dialog show.
                if (ShowDontShowToggleValue.DONT_SHOW.toString().equals(value)) {
                    return;
                }
                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                // Without an active workbench window, the display's active shell is the parent,
                // and it may be null.
                Shell shell = window != null ? window.getShell() : workbench.getDisplay().getActiveShell();
                MessageDialogWithToggle dialog = MessageDialogWithToggle.openInformation(shell, title,
                    message, _resourceLoader.resource("dont-show-again"), false, null, null);
                // Leaving the box unticked leaves the preference as it was.
                if (dialog.getToggleState()) {
                    store.setValue(key, ShowDontShowToggleValue.DONT_SHOW.toString());
                }
            }
        };
        Display display = workbench.getDisplay();
        // On the UI thread the dialog opens at once and blocks this call until the user closes it.
        if (display.getThread() == Thread.currentThread()) {
            show.run();
        } else {
            display.asyncExec(show);
        }
    }
}
