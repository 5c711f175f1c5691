/*
 * Runs Validator.parseDocument and Validator.main against XML resources. Each run writes its
 * findings to the file named by the second argument, here the XML path plus .txt. The tests expect
 * 0 for a clean file, 1 when there are errors, and 2 for a fatal case whose report starts with "F:
 * ". One test reuses a single Validator across two documents to check that the version row is
 * chosen anew for each document.
 */
package galtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dec.Info;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ValidatorTest
{
  static String path(String name) throws Exception
  {
    // The resource has to exist on the test classpath; the report is written next to it.
    return new File(ValidatorTest.class.getResource("/" + name).toURI()).getPath();
  }

  static String errors(String xml) throws Exception
  {
    // The report is read with the platform's default charset.
    return new String(Files.readAllBytes(Paths.get(xml + ".txt")));
  }

  /** Parses name for an/luna and returns the error file, checking the code on the way. */
  static String validate(String name, int an, int luna, int code) throws Exception
  {
    String xml = path(name);
    assertEquals(code, new Validator().parseDocument(xml, xml + ".txt", an, luna, "L"));
    return errors(xml);
  }

  @Test
  public void mainValidatesA2023DeclarationWithV0() throws Exception
  {
    String xml = path("d395_2023.xml");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Output is captured so that main's printed result can be compared as text.
    System.setOut(new PrintStream(printed));
    try
    {
      Validator.main(new String[] { xml, "2023", "3" });
    }
    finally
    {
      // Restoring in finally keeps later tests printing to the real console even if main throws.
      System.setOut(out);
    }
    // main prints "rezultat:" followed by the parse code.
    assertEquals("rezultat:0", printed.toString().trim());
    assertEquals("ok", errors(xml).trim());
  }

  @Test
  public void validatesA2026DeclarationWithLista2() throws Exception
  {
    assertEquals("ok", validate("d395_2026.xml", 2026, 1, 0).trim());
  }

  @Test
  public void readsThePeriodFromTheFile() throws Exception
  {
    Validator validator = new Validator();
    String xml = path("d395_2026.xml");
    // With 0 for both year and month, the period comes from the file itself; the 2026 file selects
    // version row 1.
    assertEquals(0, validator.parseDocument(xml, xml + ".txt", 0, 0, "L"));
    assertEquals(1, validator.getInfo()._indexOfPair);
    // the second document reuses the version implementations of the first
    xml = path("d395_2023.xml");
    // The same Validator then picks row 0 for the 2023 file.
    assertEquals(0, validator.parseDocument(xml, xml + ".txt", 0, 0, "L"));
    assertEquals(0, validator.getInfo()._indexOfPair);
    assertEquals("2023", validator.getInfo()._an);
  }

  @Test
  public void infoHoldsTheDeclarationHeader() throws Exception
  {
    Validator validator = new Validator();
    String xml = path("d395_2023.xml");
    validator.parseDocument(xml, xml + ".txt", 2023, 3, "L");
    Info info = validator.getInfo();
    assertEquals("2023 3 0 3", info._an + " " + info._luna + " " + info._rec + " " + info._sumaControl);
    assertEquals("18547290|Curier Rapid SRL|Str. Lunga 1, Brasov|0268000000|office@curier.ro",
        String.join("|", info._cif, info._denumire, info._adresa, info._telefon, info._mail));
  }

  @Test
  public void v0RulesAndAttributeChecksReportEachFault() throws Exception
  {
    // The 2023 period routes this file to v0, whose rules produce the entries below.
    String errors = validate("d395_2023_erori.xml", 2023, 3, 1);
    String[] expected = {
      "E: D395 (1) mail:", "E: lista (1) val_ramb:", "E: lista (1) culoare: atribut necunoscut",
      "A: lista (1) Riban:", "E: lista (2) R.Nrdoc:", "E: lista (2) R21.1:", "E: lista (2) R27:",
      "E: lista (2) R29:", "E: lista (3) cif_expeditor:", "E: lista (3) den_destinatar:",
      "E: lista (3) R21.2:", "E: lista (3) R27.1: adresa_oficiu", "E: lista (3) R27.1: judet",
      "E: lista (3) R30:", "E: lista (4) data_doc:", "E: lista (4) R27.2:", "E: lista (4) R36:",
      "E: lista (5) R35:" };
    for (String line : expected)
      assertTrue(line + " in\n" + errors, errors.contains(line));
    // Each fault writes exactly one line, so equal counts mean no entry beyond the 18 expected.
    assertEquals(expected.length, errors.trim().split("\n").length);
  }

  @Test
  public void lista2IsCheckedByV1AndUnknownToV0() throws Exception
  {
    String errors = validate("d395_2026_erori.xml", 2026, 1, 1);
    assertTrue(errors, errors.contains("E: lista (1) data_doc: atribut obligatoriu lipsa"));
    assertTrue(errors, errors.contains("E: lista2 (1) nr_colete:"));
    assertTrue(errors, errors.contains("E: lista (2) structura:"));
    assertTrue(errors, errors.contains("E: lista2 (2) structura:"));
    // Validated as March 2023, the 2026 file falls to v0, which has no lista2 tag and reports it
    // as unknown.
    assertTrue(validate("d395_2026.xml", 2023, 3, 1).contains("tag necunoscut lista2"));
  }

  @Test
  public void unreadableFilesAndPeriodsWithoutAVersionAreFatal() throws Exception
  {
    assertTrue(validate("d395_malformat.xml", 2023, 3, 2).startsWith("F: "));
    // The file itself is valid; only the period 2022/11 makes this run fatal.
    assertTrue(validate("d395_2023.xml", 2022, 11, 2).startsWith("F: "));
    String missing = new File(path("d395_2023.xml")).getParent() + "/lipsa.xml";
    // A missing input file still yields code 2 and an error file at the requested path.
    assertEquals(2, new Validator().parseDocument(missing, missing + ".txt", 2023, 3, "L"));
    assertTrue(errors(missing).startsWith("F: "));
  }
}
