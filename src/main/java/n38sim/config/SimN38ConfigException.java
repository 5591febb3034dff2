package n38sim.config;

/**
 * Excepcion de la configuracion de simulacion.
 *
 */
public class SimN38ConfigException extends RuntimeException {

	/** Identificador de version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers are not forced to catch it.
	 */
	public SimN38ConfigException(Exception e) {
		super(e);
	}

	public SimN38ConfigException(String desc) {
		super(desc);
	}

	public SimN38ConfigException(String desc, Throwable exception) {
		super(desc, exception);
	}

}
