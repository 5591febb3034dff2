/*
 * Checks the documents N38APISesion returns: the login answer for the listed application v55, and
 * a document holding the user's language for an unlisted application and for destroying a session.
 */
package n38a.exe;

import static n38sim.EntornoPruebas.valor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import n38sim.EntornoPruebas;
import n38sim.xlnets.SimN38XlnetsService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class N38APISesionTest {

	@BeforeAll
	static void preparar() throws Exception {
		EntornoPruebas.preparar();
	}

	@Test
	void simulatedApplicationGetsItsTokenFromTheLoginServlet() throws Exception {
		// The echoed login answer keeps the case the code was sent in, hence v55 and V55.
		assertEquals("v55", valor(new N38APISesion().n38APISesionCrearApp("v55"), "aplicacion"));
		assertEquals("V55", valor(new SimN38XlnetsService().n38ItemTokenAplicacion("sesionToken", "V55"), "aplicacion"));
	}

	@Test
	void applicationNotListedAndDestroyReturnTheSessionFile() throws Exception {
		N38APISesion apiSesion = new N38APISesion();

		assertEquals("es", valor(apiSesion.n38APISesionCrearApp("OTRA"), "n38idioma"));
		assertEquals("es", valor(apiSesion.n38APISesionDestruir("sesion"), "n38idioma"));
	}
}
