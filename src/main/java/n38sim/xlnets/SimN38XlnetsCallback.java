package n38sim.xlnets;

/**
 * SimN38XlnetsCallback<br>
 * 
 * N38CallBack para la obtencion de recursos del servicio de XlnetS.<br>
 *
 */
public abstract class SimN38XlnetsCallback {
	
	/** Bean sesion para obtener recursos XLNets */
	SimN38XlnetsSesionBean xlnetsSesionBean;
	
	/**
	 * Creacion de un CallBack para la obtencion de recursos del servicio de XlnetS
	 * @param idSesion id de la sesion de trabajo
	 */
	public SimN38XlnetsCallback(String idSesion) {
		// Each callback gets a new bean that holds only the session id; no bean is shared between
		// calls.
		xlnetsSesionBean = SimN38XlnetsSesionBean.getInstance(idSesion);
	}
	
	/**
	 * 
	 * @return Bean de la Sesion para obtener recursos XLNets
	 */
	protected SimN38XlnetsSesionBean getXLNetsSesionBean() {
		// Subclasses use this bean to build both the cache key and the network request.
		return xlnetsSesionBean;
	}
	
	/**
	 * metodo de obtencon desde la clase que extienda <br>
	 * del Id para el tipo de recurso XLNets.<p>
	 *  
	 * @return String con el tipo de recurso XLNets.<br>
	 */
	abstract String getCacheTipoRecursoXLNets();
	
	/**
	 * metodo de obtencon desde la clase que extienda <br>
	 * del Id para el recurso XLNets.<p>
	 *  
	 * @return String con el recurso XLNets.<br>
	 */
	abstract String getCacheRecursoXLNets();
	
	/**
	 * metodo de obtencon desde la clase que extienda <br>
	 * del recurso XLNets.<p>
	 *  
	 * @return Object con el recurso XLNets.<br>
	 */
	abstract Object getRecursoXLNets();

	
}
