/*
 * Holds the simulation settings for one request: the XLNetS session id, the operation mode, the
 * application's own context path and the list of simulated context paths. SimN38Config fills it
 * through the setters and later compares the context path with that list, ignoring case.
 */
package n38sim.config;

import java.util.List;

/**
 * Clase Bean con la configuracion de simulacion de las aplicaciones y sus atributos.
 *
 */
public class SimN38ConfigBean {

	private String idSesion;
	private int modoOperacion;
	private String contextPathAplicacion;
	/**
	 * Stays null until set, and a null list makes the context-path check in SimN38Config return
	 * false.
	 */
	private List contextPathSimulados = null;

	public SimN38ConfigBean() {}

	public SimN38ConfigBean(String idSesion, int modoOperacion, String contextPathAplicacion, List contextPathSimulados) {
		this.idSesion = idSesion;
		this.modoOperacion = modoOperacion;
		this.contextPathAplicacion = contextPathAplicacion;
		this.contextPathSimulados = contextPathSimulados;
	}

	public String getIdSesion(){
		return idSesion;
	}

	public void setIdSesion(String idSesion) {
		this.idSesion = idSesion;
	}

	public int getModoOperacion() {
		return modoOperacion;
	}

	public void setModoOperacion(int modoOperacion) {
		this.modoOperacion = modoOperacion;
	}

	public String getContextPath() {
		return contextPathAplicacion;
	}

	public void setContextPath(String contextPath) {
		this.contextPathAplicacion = contextPath;
	}

	public List getContextPathSimulados() {
		return contextPathSimulados;
	}

	public void setContextPathSimulados(List contextPathSimulados) {
		this.contextPathSimulados = contextPathSimulados;
	}




}
