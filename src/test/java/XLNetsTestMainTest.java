/*
 * Runs XLNetsTest.main end to end and checks, through the disk cache folder, that the run stored
 * the session document it fetched.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import n38sim.EntornoPruebas;

import org.junit.jupiter.api.Test;

class XLNetsTestMainTest {

	@Test
	void runsToItsEndAndLeavesTheFetchedSessionInTheDiskCache() throws Exception {
		EntornoPruebas.preparar();
		Path sesion = EntornoPruebas.CACHE.resolve("xmlSesion1238783305534.xml");
		// Removed first, so only this run can create it.
		Files.deleteIfExists(sesion);

		XLNetsTest.main(new String[0]);

		assertTrue(Files.readString(sesion).contains("<parametro id=\"n38uidsesion\"><valor>1238783305534</valor>"));
	}
}
