package galtalin.v0;

import dec.DECConst;

import java.util.Set;
import java.util.TreeSet;

/**
 * Root record of a v0 declaration: the header attributes, and the document numbers that the lista
 * rows use to find repeats.
 */
public class D395 extends DataObjectRoot
{
  // Tag attributes
  String _an;
  long _an_f;
  String _luna;
  long _luna_f;
  String _d_rec;
  String _totalPlata_A;
  String _cif;
  String _den;
  String _adresa;
  String _telefon;
  String _mail;
  String _cifR;
  String _denR;
  String _adresaR;
  String _telefonR;
  String _mailR;
  String _declarant;
  String _functie;
  /**
   * Null until the first initialization creates it; later initializations empty the same set.
   */
  Set _idUnic = null;

  // DEC Tag Identifiers (local IDs)
  public final static int TAG_COUNT = 1;

  /**
   * TAG_COUNT 1 gives one _attribFullList slot, so the codTag passed to checkTag must be 0.
   */
  public D395(ValidatorImpl validator, DataObjectRoot parent)
  {
    super(validator, parent, TAG_COUNT);
  }

  /**
   * Reads the attributes in a fixed sequence; the parsed year and month are copied right after
   * their reads. In value-extraction mode only an and luna are read.
   */
  public void checkTag(int codTag)
  {
    startValidation(codTag);

    _an = _validator.nextAttributeInInterval(2022, 2100, "an", 0, 1, 1);
    _an_f = _validator._integerValue;
    _luna = _validator.nextAttributeInInterval(1, 12, "luna", 0, 1, 1);
    _luna_f = _validator._integerValue;
    // This returns before endValidation, so unknown attributes go unchecked and the name list for
    // this tag is not stored.
    if (_validator._extractValuesFlag == 1)
      return;
    // The interval 0 to 0 accepts only the value 0.
    _d_rec = _validator.nextAttributeInInterval(0L, 0L, "d_rec", 0, 1, 1);
    _totalPlata_A = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
    _cif = _validator.nextAttributeAsCui("cif", 1);
    _den = _validator.nextAttribute("den", 200, 4, 1);
    _adresa = _validator.nextAttribute("adresa", 1000, 4, 1);
    _telefon = _validator.nextAttribute("telefon", 15, 4, 1);
    _mail = _validator.nextAttributeEmail("mail", 200, 1);
    _cifR = _validator.nextAttributeAsCif("cifR", 1);
    _denR = _validator.nextAttribute("denR", 200, 4, 1);
    _adresaR = _validator.nextAttribute("adresaR", 1000, 4, 1);
    _telefonR = _validator.nextAttribute("telefonR", 1000, 4, 1);
    _mailR = _validator.nextAttributeEmail("mailR", 200, 1);
    _declarant = _validator.nextAttribute("declarant", 200, 4, 1);
    _functie = _validator.nextAttribute("functie", 200, 4, 1);

    endValidation(codTag);
  }

  public void aggregation(int codTag)
  {
  }

  /**
   * Clears every field before each declaration; _idUnic is emptied, so document numbers never carry
   * over from one declaration to the next.
   */
  public void initialization()
  {
    _an = null;
    _an_f = 0;
    _luna = null;
    _luna_f = 0;
    _d_rec = null;
    _totalPlata_A = null;
    _cif = null;
    _den = null;
    _adresa = null;
    _telefon = null;
    _mail = null;
    _cifR = null;
    _denR = null;
    _adresaR = null;
    _telefonR = null;
    _mailR = null;
    _declarant = null;
    _functie = null;
    // The set is cleared rather than replaced, so a reference taken during an earlier declaration
    // sees it empty too.
    if (_idUnic == null)
      _idUnic = new TreeSet();
    else
      _idUnic.clear();
  }
}
