package n38sim.xlnets;

/**
 * SimN38XlnetsServiceException
 * <br>
 *  
 * Esta clase implementa el envoltorio de las excepciones que 
 * seran lanzadas por la API de N38Sim al Servicio de XLNets
 *
 */
public class SimN38XlnetsServiceException extends RuntimeException {

	/**
	 * Fixed at 1, so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creacion de una invocacion SimN38XlnetsServiceException
	 * se envuelve una excepcion generica para lanzarla a la api.
	 * @param e
	 */
	public SimN38XlnetsServiceException(Exception e) {
		// The wrapped exception is kept as the cause, and the message comes from its toString.
		super(e);	}

	/**
	 * Creacion de una invocacion SimN38XlnetsServiceException
	 * se envuelve una descripcion generica para lanzarla a la api.
	 * @param desc
	 */
	public SimN38XlnetsServiceException(String desc) {
		super(desc);
	}	
	

	/**
	 * Creacion de una invocacion SimN38XlnetsServiceException
	 * se envuelve una descripcion generica para lanzarla a la api.
	 * @param desc
	 * @param e
	 */
	public SimN38XlnetsServiceException(String desc, Throwable e) {
		super(desc,e);
	}	
}
