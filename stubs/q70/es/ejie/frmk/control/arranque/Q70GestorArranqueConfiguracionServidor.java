/*
 * STAND-IN: not the server framework's class. The web applications' framework, which no
 * registry serves, normally provides it; this replacement only loads resources from the classpath
 * so that the library can run outside that server.
 */
package es.ejie.frmk.control.arranque;

import java.io.InputStream;

public class Q70GestorArranqueConfiguracionServidor {

	/**
	 * Loads the named resource from the root of the classpath, with or without a leading slash.
	 * @param nombre Nombre del recurso
	 * @return InputStream del recurso, o null si no existe
	 */
	public static InputStream getResourceAsStream(String nombre) {
		String ruta = nombre.startsWith("/") ? nombre : "/" + nombre;
		return Q70GestorArranqueConfiguracionServidor.class.getResourceAsStream(ruta);
	}
}
