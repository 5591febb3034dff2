package n38sim.net;

import java.util.Map;

/**
 * SimN38NetCallback<br>
 * 
 * N38CallBack para la obtencion de parametros de conexion con el servicio de XlnetS.<br>
 *
 */
public abstract class SimN38NetCallback {

	/**
	 * metodo de obtencon desde la clase que extienda <br>
	 * de los parametros de Cabecera necesarios<p>
	 *  
	 * @return Map con sus parametros.<br>
	 */
	protected abstract Map getHeaderParamsMap();
	
	/**
	 * metodo de obtencon desde la clase que extienda <br>
	 * de los parametros de Request necesarios<p>
	 *  
	 * @return Map con sus parametros.<br>
	 */
	protected abstract Map getRequestParamsMap();

	/**
	 * metodo de obtencon desde la clase que extienda <br>
	 * DE LA URL del servicio XLNetS.<p>
	 *  
	 * @return String ruta del servicio XLNetS.<br>
	 */
	protected abstract String getXLNetsServiceUrl();

}
