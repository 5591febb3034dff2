package n38sim.net;

/**
 * SimN38NetException
 * <br>
 *  
 * Esta clase implementa el envoltorio de las excepciones que 
 * seran lanzadas por la API de N38Sim al NET
 *
 */
public class SimN38NetException extends RuntimeException {


	/**
	 * Fixed at 1, so serialized forms stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creacion de una invocacion SimN38NetException
	 * se envuelve una excepcion generica para lanzarla a la api.
	 * @param e
	 */
	public SimN38NetException(Exception e) {
		// The wrapped exception becomes the cause, and the message comes from its toString.
		super(e);	}

	/**
	 * Creacion de una invocacion SimN38NetException
	 * se envuelve una descripcion generica para lanzarla a la api.
	 * @param desc
	 */
	public SimN38NetException(String desc) {
		super(desc);
	}	
	

	/**
	 * Creacion de una invocacion SimN38NetException
	 * se envuelve una descripcion generica para lanzarla a la api.
	 * @param desc
	 * @param e
	 */
	public SimN38NetException(String desc, Throwable e) {
		super(desc,e);
	}		
}
