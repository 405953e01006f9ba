package biblia.para.estudio;

/**
 * The app's first screen.
 */
public class HombresQuisiere extends BaseActivity {
}
