/*
 * Returns XLNets organisation data (session, security tasks, positions, people, authorisations) as
 * DOM Documents. Each constructor prepares a SimN38ConfigBean holding a session id and a
 * SimN38XlnetsService. Several query methods ask SimN38Config whether the bean's application is
 * simulated and, if so, call the service with the bean's session id; otherwise they load an XML
 * resource whose name is built from the query argument through getFichero. Other query methods use
 * only the service, or only a file.
 */
package n38c.exe;

import es.ejie.frmk.control.arranque.Q70GestorArranqueConfiguracionServidor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import n38sim.config.SimN38Config;
import n38sim.config.SimN38ConfigBean;
import n38sim.xlnets.SimN38XlnetsService;
import n38sim.xml.SimN38XmlUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Clase que permite obtener el acceso a los datos de la organización de XLNET,
 * bien a través del servicio simulado o bien a partir de ficheros XML.
 */
public class N38API {
    /** ruta a la sesión del usuario */
    private String rutaXmlSesionUsuario;
    private static final Log log = LogFactory.getLog(N38API.class);
    /**
     * Stays null for the Document and String constructors; only n38ItemSesion() reads it, to check
     * the "logon" parameter.
     */
    private HttpServletRequest request = null;

    /** propiedades de configuración de simulación de XLNET */
    private SimN38ConfigBean configBean;

    /**
     * Only the request constructor passes an operation mode to the service; the other two use its
     * no-argument constructor.
     */
    private SimN38XlnetsService simN38XlnetsService = null;

    /**
     * Construye el API a partir de la petición HTTP
     * @param request
     */
    public N38API(HttpServletRequest request) {
        this.request = request;
        // The bean's operation mode, read from the request, selects how the simulation service
        // runs.
        configBean = SimN38Config.getConfiguracionSimulacion(request);
        simN38XlnetsService = new SimN38XlnetsService(configBean.getModoOperacion());
    }

    /**
     * Construye el API a partir de un XML de sesión
     * @param xmlSesion
     */
    public N38API(Document xmlSesion) {
        configBean = new SimN38ConfigBean();
        // The session id is the n38uidsesion parameter of the given session XML, when it has one.
        List idSesion = SimN38XmlUtils.getXpathQuery(xmlSesion, "/n38/elementos/elemento/parametro[normalize-space(@id)='n38uidsesion']");
        // With no n38uidsesion parameter, setIdSesion is never called on the fresh bean.
        if (!idSesion.isEmpty()) {
            // Only the first match is used, cast to String and trimmed.
            configBean.setIdSesion(((String) idSesion.get(0)).trim());
        }
        simN38XlnetsService = new SimN38XlnetsService();
        request = null;
    }

    /**
     * Construye el API a partir del identificador de sesión
     * @param idRequest
     */
    public N38API(String idRequest) {
        log.debug("ID session " + idRequest);
        configBean = new SimN38ConfigBean();
        // Stored as given, without the trimming the Document constructor applies.
        configBean.setIdSesion(idRequest);
        simN38XlnetsService = new SimN38XlnetsService();
        request = null;
    }

    public Document n38ItemSeguridad(String tarea) {
        log.debug("N38API.n38ItemSeguridad()" + tarea);

        // For a file lookup, the task goes straight into the name: "V55-IN-0008" loads
        // "n38c/exe/funcionesV55-IN-0008.xml".
        if (SimN38Config.isAplicacionSimuladaPorContextPath(configBean)) {
            return simN38XlnetsService.n38ItemSeguridad(configBean.getIdSesion(), tarea);
        }
        else{
            return getFichero("n38c/exe/funciones" + tarea + ".xml");
        }
    }

    public Document n38ItemGrupoPuestos(String puesto) {
        log.debug("N38API.n38ItemGrupoPuestos()" + puesto);

        // No file fallback: this always uses the simulation service.
        return simN38XlnetsService.n38ItemGrupoPuestos(configBean.getIdSesion(), puesto);
    }

    public Document n38ItemPuestoGrupos(String grupo) {
        log.debug("N38API.n38ItemPuestoGrupos()" + grupo);

        // Like n38ItemGrupoPuestos, this has no file branch.
        return simN38XlnetsService.n38ItemPuestoGrupos(configBean.getIdSesion(), grupo);
    }

    public Document n38ItemObtenerPuestos(String puesto) {
        log.debug("N38API.n38ItemObtenerPuestos()" + puesto);

        if (SimN38Config.isAplicacionSimuladaPorContextPath(configBean)) {
            return simN38XlnetsService.n38ItemObtenerPuestos(configBean.getIdSesion(), puesto);
        }
        else{
            // The filter "n38uidpuesto=V55CADM" loads
            // "n38c/exe/obtenerPuestosn38uidpuesto=V55CADM.xml".
            return getFichero("n38c/exe/obtenerPuestos" + puesto + ".xml");
        }
        
    }

    public Document n38ItemObtenerPersonas(String persona) {
        log.debug("N38API.n38ItemObtenerPersonas()" + persona);

        if (SimN38Config.isAplicacionSimuladaPorContextPath(configBean)) {
            return simN38XlnetsService.n38ItemObtenerPersonas(configBean.getIdSesion(), persona);
        }
        else{
            return getFichero("n38c/exe/obtenerPersonas" + persona + ".xml");
        }
        
    }

    /**
     * Obtiene el XML de sesión del usuario.
     * @return
     */
    public Document n38ItemSesion() {
        log.debug("N38API.n38ItemSesion()");

        if (SimN38Config.isAplicacionSimuladaPorContextPath(configBean)) {
            return simN38XlnetsService.n38ItemSesion(configBean.getIdSesion());
        }
        else{
            // Without a request the session file is loaded; with one, any non-null "logon"
            // parameter selects error.xml instead.
            if (request == null) {
                return getFichero(getRutaXMLSesion());
            }
            else{
                if (request.getParameter("logon")!= null) {
                    return getFichero("n38c/exe/error.xml");
                } else {
                    return getFichero(getRutaXMLSesion());
                }
            }
        }
        
    }
    
    public String[] n38ItemSesion(String param) {
        log.debug("N38API.n38ItemSesion(String)");

        // Unlike n38ItemSesion(), this skips the simulation check and always asks the service.
        Document xmlSesion = simN38XlnetsService.n38ItemSesion(configBean.getIdSesion());
        
        
        StringBuffer xPathTag = new StringBuffer();
        xPathTag.append("/n38/elementos/elemento/parametro");
        // The parameter name is placed in the XPath literal as given.
        xPathTag.append("[normalize-space(@id)='").append(param).append("']");
        
        String[] result = null;
        
        try {
            NodeList nodeList = XPathAPI.selectNodeList(xmlSesion, xPathTag.toString());
            
            int numNodes = nodeList.getLength();
            
            // Two matching parameters, for example, give an array of length 2; no match leaves
            // result null.
            if(numNodes != 0){
                result = new String[numNodes];
                
                for(int i =0; i < numNodes; i++){
                    Node nodoLdap = nodeList.item(i);
                    
                    // The value is the text inside the first child element of each parameter node.
                    result[i] = nodoLdap.getFirstChild().getFirstChild().getNodeValue();
                }
            }else{
                log.error("No se ha podido obtener el par\u00e1metro " + param +" del XML de Sesi\u00f3n");
            }
            
            
        } catch (TransformerException trE) {
           log.error("Se ha producido un error al obtener el parametro " + param +"del XML de Sesion");
           log.error(trE);
        }
        
        // Null when nothing matched or the XPath failed, so callers must check before use.
        return result;
    }

    public Document n38ItemObtenerAutorizacion(String autorizacion) {
        if (SimN38Config.isAplicacionSimuladaPorContextPath(configBean)) {
            return simN38XlnetsService.n38ItemObtenerAutorizacion(configBean.getIdSesion(), autorizacion);
        }
        else{
            return getFichero("n38c/exe/obtenerAutorizacion" + autorizacion + ".xml");
        }
    }

    public Document n38ItemOrganizacion(N38Estructura organizacion) {
        // Always file-based, keyed by uidEntrada; a null organisation throws NullPointerException.
        return getFichero("n38c/exe/organizacion" + organizacion.getUidEntrada() + ".xml");
    }
    
    /**
     * No implementado.
     * @param tipoEntrada
     */
    public Document n38ItemObtenerEdificios(String tipoEntrada){
       // Throws on every call, whatever the argument.
       throw new IllegalArgumentException("No implementado");
        
    }
       
    /**
     * Recupera el fichero indicado. Si no se puede leer, devuelve el fichero de aviso.
     * @param nombre
     * @return 
     */
    private Document getFichero(String nombre){
        Document document = null;
        try{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Any failure here, in building the parser, getting the stream or parsing, falls
                // to the warning file below.
                document = builder.parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream(nombre));
        }catch(Exception ex){
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                // This fallback name starts with a slash, unlike the names the query methods
                // build.
                document = builder.parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream("/n38c/exe/warning.xml"));
            } catch (Exception e) {
                // If the warning file also fails, the error is printed and null is returned.
                System.out.println(e);
            }                           
        }

        return document;
                
    }

    /**
     * Retorna el valor de la ruta de la Sesión de Usuario
     * @return
     */
    private String getRutaXMLSesion(){
        // The path is looked up on first use and reused afterwards; a null lookup result means the
        // lookup repeats on the next call.
        if (rutaXmlSesionUsuario==null){
            rutaXmlSesionUsuario = N38SesionesUsuarios.getRutaXmlSesionUsuario();
        }
        return rutaXmlSesionUsuario;
    }
}
