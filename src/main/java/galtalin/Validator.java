/*
 * Registers the declaration name and a table of version strings with the inherited ValidatorRoot.
 * main parses one XML file for a year and month taken from the arguments or defaults, writes
 * output to that file name plus ".txt", prints the returned code and calls getInfo.
 */
package galtalin;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot
{
  public final static String DECLARATION_name = "d395";
  private static String[] _dateVersionTable =
  {
    "2022-12 J1.0.6 0 0 2023-01-31",

    "2026-01 J2.0.2 1 0 2026-02-10",
  };


  public Validator()
  {
    initialize(DECLARATION_name, _dateVersionTable);
  }


  public static void main(String argv[])
  {
    Validator vld = new Validator();
    String file = argv.length > 0 ? argv[0] : "D:\\aDeclaratii\\D395_Test\\Teste\\D395__499169511.xml";
    int an = argv.length > 1 ? Integer.parseInt(argv[1]) : 2022;
    int luna = argv.length > 2 ? Integer.parseInt(argv[2]) : 12;

   int i = vld.parseDocument (file, file + ".txt", an , luna, "L");

    System.out.println ("rezultat:" + i);

    vld.getInfo();
  }
}
