package galtalin.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot
{
  final static String DEC_NAMESPACE = "mfp:anaf:dgti:d395:declaratie:v1";

  // Local IDs For Data Objects

  final static int ID_D395 = 0;
  final static int ID_LISTA = 1;


  /**
   * Upper bound for lista occurrences in _taguri; the D395 root itself is limited to exactly one.
   */
  final static int MAX_OCC_LISTA = 400000;




  // DECTAG
  private static DECTag[] _taguri =
  {
    new DECTag("D395", ID_D395, 1, 1, true),
    new DECTag("lista", ID_LISTA, 0, MAX_OCC_LISTA, false)

  };

  private static long[] _tabelPrecedenta =
  {
    start(0),
    startStart(1,0),
    startEnd(1,1),
    endStart(0,0),
    endEnd(0,1),
    endStart(1,1)
  };

  private DbAccessImpl _dbObj = null;


  D395 _D395 = null;


  // Variabile globale
  Lista _lista;
  int _cntLista;
  boolean _existsLista;


  public ValidatorImpl()
  {
    init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
  }

  public void initializareDocument()
  {
    // The data objects are built on the first document only; later documents reuse them and only
    // reload their parameters.
    if (_D395 == null)
    {
      _D395 = new D395(this, null);
      _lista = new Lista(this, _D395);

    }
    else
    {
      _D395.setParams();
      _lista.setParams();
    }

  }

  public void finalizareDocument(Info info)
  {
    if (_dbObj != null)
      return;
    info._tipPerioada = "L";
    info._an = adjustString(_D395._an);
    info._luna = adjustString(_D395._luna);
    info._perioada = adjustString(_D395._luna);
    // Valori globale
    if (_extractValuesFlag != 0) // Stadiu 0 - preluare valori
      return;
    // The period fields above are always filled; the rest only when _extractValuesFlag is 0.
    info._rec = adjustString(_D395._d_rec);	
    info._sumaControl = adjustString(_D395._totalPlata_A);
    info._cif = adjustString(_D395._cif);
    info._denumire = adjustString(_D395._den);
    info._adresa = adjustString(_D395._adresa);
    info._telefon = adjustString(_D395._telefon);
    info._mail = adjustString(_D395._mail);

  }

  protected DECDbAccessRoot getDbAccess()
  {
    _dbObj = new DbAccessImpl();
    return _dbObj;
  }

  // DEC METHOD - START TAG
  // Switch statement intre toate obiectele care triggeruiesc validatable
  public int validareStartTag(int index)
  {

    switch (index)
    {
      case ID_D395:
        // Initializari
        _existsLista = false;
        _cntLista = 0;
        _D395.initialization();

        // Prelucrare
        _D395.checkTag(0);

        if (_extractValuesFlag == 1)
        {
          _extractValuesFlag = 2;
        }

        // Rows are written only after checkTag, so the stored fields are the ones just read.
        if (_writeDB)
          _dbObj.insertD395(_D395);
        break;

      case ID_LISTA:
          {
        _existsLista = true;

        // Validare tag curent
        _lista.initialization();
        _lista.checkTag(Lista.ID_INT_LISTA);

        if (_writeDB)
          _dbObj.insertLista(_lista);

        break;
      }
    }

    return 0;
  }

  // Validare IBAN
  public int validareIban(String iban)
  {
    // A null iban counts as valid; one shorter than 5 characters is rejected.
    if (iban == null)
      return 0;
    if (iban.length() < 5)
      return -1;

    //   1. Move the MASTER account number left 4 characters. The first 4 spaces are now empty
    iban = iban.substring(4) + iban.substring(0, 4);
    char[] charIban = iban.toCharArray();
    int[] val = new int[charIban.length];
    int k = 0;
    int r = 0;
    //   2. validates character position
    for (int i = 0; i < val.length; i++)
    {
      val[i] = charIban[i];
      if ((val[i] >= 48) && (val[i] <= 57))
      {
        // After the rotation the last four characters are the original first four: positions -4
        // and -3 must be letters, and -2 and -1 must be digits.
        if ((i == (val.length - 4) || i == (val.length - 3)))
          return -1;

        // 3. Each character is then numerically indexed. An uppercase A-Z is represented by the numbers 10-35. Numerical characters are indexed as the number itself;
        k = (val[i] - 48);
      }
      else if ((val[i] >= 65) && (val[i] <= 90))
      {
        if ((i == (val.length - 2) || i == (val.length - 1)))
          return -1;
        // 'A' maps to 10 and 'Z' to 35; lowercase letters are rejected.
        k = (val[i] - 55);
      }
      else
      {
        return -1;
      }
      // 4. Concatenate again
      // 5. Find (move to the right) modulo 97 of the entire sequence
      if (k > 9)
      {
        // Two-digit letter values shift the remainder by 100 and digits by 10; keeping r below 97
        // lets 100 * r + 35 fit in an int.
        r = (100 * r + k) % 97;
      }
      else
      {
        r = (10 * r + k) % 97;
      }
    }

    if (r != 1)
    {
      return -1;
    }
    return 0;
  }

  // DEC METHOD - END TAG
  // Switch statement intre toate obiectele care triggeruiesc validatable
  public int validareEndTag(int index)
  {

    switch (index)
    {
      case ID_D395:
          {
        _D395.aggregation(0);
        break;
      }

      case ID_LISTA:
          {
        _lista.aggregation(Lista.ID_INT_LISTA);
        _cntLista++;
        break;
      }
    }
    return 0;
  }


  protected void endDeclaratie(int val)
  {
    _dbObj.endDeclaratie(val);
  }




}
