package n38sim.cache;

/**
 * Modela la excepción generada en caso de problemas con la cache de XLNets
 */
public class SimN38CacheException extends RuntimeException {

	/**
	 * Unchecked, so cache errors propagate to callers without needing declarations.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor para la excepción.
	 * 
	 * @param e -- causa de la excepción.
	 */
	public SimN38CacheException(Exception e){
		// Wraps a cause; the message becomes the cause's text.
		super(e);
	}

	/**
	 * Constructor para la excepción.
	 * 
	 * @param mensaje -- mensaje que acompaña a la excepción.
	 */
	public SimN38CacheException(String mensaje){
		super(mensaje);
	}
	
	/**
	 * Constructor para la excepción.
	 * 
	 * @param mensaje -- mensaje que acompaña a la excepción.
	 * @param e -- causa de la excepción.
	 */
	public SimN38CacheException(String mensaje,Throwable e){
		super(mensaje,e);
	}
}
