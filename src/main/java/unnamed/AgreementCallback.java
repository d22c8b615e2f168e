package unnamed;

/**
 * The user's answer in the agreement dialog.
 */
public interface AgreementCallback {
    void onAgree();

    void onRefuse();
}
