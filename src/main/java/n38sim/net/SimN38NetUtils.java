package n38sim.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;

/**
 * SimN38NetUtils
 * <br>
 * Clase utilidades para Conectar con el servicio de XLNetS y poder parsear el XmlSesion.
 *
 */
public class SimN38NetUtils {


	private static SimN38NetUtils instancia;
	
	/**
	 * Constructor
	 *
	 */
	private SimN38NetUtils() {
	}
	
	/**
	 * 
	 * @return Instancia de la clase
	 */
	public static SimN38NetUtils getInstance() {

		// The check and the assignment are not synchronized, so two threads can each build an
		// instance. This does no harm because the class holds no state.
		if (instancia == null)
			instancia = new SimN38NetUtils();
		
		return instancia;
			
	}
	


	/**
	 * Obtencion de un InputStream 
	 * con los datos de la Resputa a una Peticion HTTP GET.
	 * Tiene en cuenta si es necesario usar proxy o no.
	 * Y se añaden al mismo las cabeceras y los parametros via HTTP GET.
	 * 
	 * @param ruta
	 * @param headerProperties
	 * @return InputStream con los datos de la Respuesta
	 * @throws SimN38NetException
	 */
	public InputStream realizarPeticionURL(final String ruta, Map headerProperties) {
		
		// Every overload passes through to the five-argument version, and null means "no request
		// parameters" or "no proxy".
		return realizarPeticionURL(ruta,headerProperties,null,null,null);
	}
	
	/**
	 * Obtencion de un InputStream 
	 * con los datos de la Resputa a una Peticion HTTP GET.
	 * Tiene en cuenta si es necesario usar proxy o no.
	 * Y se añaden al mismo las cabeceras y los parametros via HTTP GET.
	 * 
	 * @param ruta
	 * @param headerProperties
	 * @param proxyHost
	 * @param proxyPort
	 * @return InputStream con los datos de la Respuesta
	 * @throws SimN38NetException
	 */
	public InputStream realizarPeticionURL(final String ruta, Map headerProperties, final String proxyHost, final String proxyPort) {
		
		return realizarPeticionURL(ruta,headerProperties,null,proxyHost,proxyPort);
	}	
	
	/**
	 * Obtencion de un InputStream 
	 * con los datos de la Resputa a una Peticion HTTP GET.
	 * Tiene en cuenta si es necesario usar proxy o no.
	 * Y se añaden al mismo las cabeceras y los parametros via HTTP GET.
	 * 
	 * @param ruta
	 * @param headerProperties
	 * @param requestProperties
	 * @return InputStream con los datos de la Respuesta
	 * @throws SimN38NetException
	 */
	public InputStream realizarPeticionURL(final String ruta, Map headerProperties, Map requestProperties) {
		
		return realizarPeticionURL(ruta,headerProperties,requestProperties,null,null);
	}	
	
	
	/**
	 * Obtencion de un InputStream 
	 * con los datos de la Resputa a una Peticion HTTP GET.
	 * Tiene en cuenta si es necesario usar proxy o no.
	 * Y se añaden al mismo las cabeceras y los parametros via HTTP GET.
	 * 
	 * @param ruta
	 * @param headerProperties
	 * @param requestProperties
	 * @param proxyHost
	 * @param proxyPort
	 * @return InputStream con los datos de la Respuesta
	 * @throws SimN38NetException
	 */
	public InputStream realizarPeticionURL(final String ruta, Map headerProperties, Map requestProperties, final String proxyHost, final String proxyPort) {
		
		// An HttpException or IOException becomes SimN38NetException, and the original cause is
		// not kept.
		try {
			
			
			boolean usarProxy;
			// The proxy is used only when both host and port are non-blank; if only one is given,
			// the connection is direct.
			if (StringUtils.isNotBlank(proxyHost)
					&& StringUtils.isNotBlank(proxyPort)) {
				usarProxy = true;
			} else {
				usarProxy = false;
			}			
			
			
			// Parameters are appended as they are, with no encoding, so callers must pass values
			// that are already URL-encoded.
			String rutaCompleta = addParamsToUrl(ruta, requestProperties);
			HttpClient httpClient = new HttpClient();
		    HostConfiguration hostConfiguration = new HostConfiguration();   
			
			if (usarProxy) {
			    // A port that is not numeric throws NumberFormatException, which is not wrapped by
			    // the catches below.
			    hostConfiguration.setProxy(proxyHost, Integer.parseInt(proxyPort));			
			}
		    
		    httpClient.setHostConfiguration(hostConfiguration);
		    
		    // This GET is a separate request whose response is never read; the stream returned
		    // comes from the URLConnection opened below.
		    httpClient.executeMethod(new GetMethod(rutaCompleta));			
			URL url = new URL(rutaCompleta);
			
			URLConnection urlConn = url.openConnection();
					
			// headerProperties must not be null, because addHeaders reads its key set directly.
			addHeaders(urlConn,headerProperties);
					
			if (usarProxy) {
				
				// Se establece temporalmente el proxy en las propiedades del sistema y se restaura tras conectar
				synchronized(System.getProperties()) {
					
					// The current system proxy values are saved so they can be restored after the
					// connection is made.
					String systemProxySet = System.getProperties().getProperty("http.proxySet");
					String systemProxyHost = System.getProperties().getProperty("http.proxyHost");
					String systemProxyPort = System.getProperties().getProperty("http.proxyPort");
					
					System.getProperties().put("http.proxySet", "true");
					System.getProperties().put("http.proxyHost", proxyHost);
					System.getProperties().put("http.proxyPort", proxyPort);
					
					// The restore is in finally, so it also runs when connect throws.
					try {
						urlConn.connect();
					} finally {
						// A value that was blank or missing is restored as "false" or an empty string,
						// not removed.
						if (StringUtils.isNotBlank(systemProxySet)) {
							System.getProperties().put("http.proxySet", systemProxySet);
						} else {
							System.getProperties().put("http.proxySet", "false");
						}					
					
						if (StringUtils.isNotBlank(systemProxyHost)) {
							System.getProperties().put("http.proxyHost", systemProxyHost);
						} else {
							System.getProperties().put("http.proxyHost", "");
						}
												
						if (StringUtils.isNotBlank(systemProxyPort)) {
							System.getProperties().put("http.proxyPort", systemProxyPort);
						} else {
							System.getProperties().put("http.proxyPort", "");
						}										
					}
				}
				
			} else {
			
				urlConn.connect();	
			}
			
			
			// The caller owns this stream and must close it.
			return urlConn.getInputStream();
			
			
		} catch (HttpException e) {
			throw new SimN38NetException("No se a podido realizar una conexion correctamente");	  
		} catch (IOException e) {
			throw new SimN38NetException("No se a podido realizar una conexion correctamente");
		}
		
				
	}
	
	
	/**
	 * Obtencion del valor de una cookie
	 * @param request
	 * @param nombreCookie
	 * @return valor de la cookie
	 */
	public String getValorCookie(HttpServletRequest request, String nombreCookie) {
		

		// getCookies returns null when the request has no cookies, so that case is checked below.
		Cookie[] cookies = request.getCookies(); 
		String nombre;
		
		if (cookies != null) {
			
			for (int i = 0; i < cookies.length; i++) {
				
				nombre = cookies[i].getName();
				
				// The first cookie whose name matches wins; the comparison is case-sensitive.
				if (nombre.equals(nombreCookie)) {
					
					return cookies[i].getValue();
				}
			}
			
			return null;
			
		} else {
			
			return null;
			
		}
				
	}
	
	
	/**
	 * Añadir parametros en la peticion.
	 * @param ruta
	 * @param requestProperties
	 * @return parametros incluidos en ruta http
	 */
	private String addParamsToUrl(String ruta, Map requestProperties) {
		
		StringBuffer rutaBuffer = new StringBuffer(ruta);
		
		// With a null or empty map, the path is returned as given, with no '?'.
		if (requestProperties != null && ! requestProperties.isEmpty()) {
			
			rutaBuffer.append("?");

			Set keys = requestProperties.keySet();
			Collection values = requestProperties.values();
			boolean primera = true;


			//Añado los parametros

			Iterator itKeys = keys.iterator();
			// The keys and the values of a map are iterated in the same order, so pairing the two
			// iterators keeps each key with its own value.
			Iterator itValues = values.iterator();

			while (itKeys.hasNext()) {

				String strKey = (String) itKeys.next();
				// Keys and values must be Strings, or a ClassCastException is thrown. A null value
				// is appended as the text "null".
				String strValue = (String) itValues.next();

				if (!primera) {
					rutaBuffer.append("&");
				} else {
					primera = false;
				}


				// Example: for {A=1, B=2} the result is ruta + "?A=1&B=2", although the order
				// depends on the map.
				rutaBuffer.append(strKey).append("=").append(strValue);

			}			
		}
		
		return rutaBuffer.toString();

	}	
	
	/**
	 * Añadir cabeceras a la peticion
	 * @param urlConn
	 * @param headerProperties
	 */
	private void addHeaders(URLConnection urlConn, Map headerProperties) {
		
		Set keys = headerProperties.keySet();
		Collection values = headerProperties.values();
	
		//Añado las cabeceras
		
		Iterator itKeys = keys.iterator();
		Iterator itValues = values.iterator();
		
		while (itKeys.hasNext()) {  
			
			String strKey = (String) itKeys.next();  
			String strValue = (String) itValues.next();  

			
			// Setting the same header key again replaces the earlier value.
			urlConn.setRequestProperty(strKey,strValue);
			
		}		
	}
}
