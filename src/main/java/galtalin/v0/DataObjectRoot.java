package galtalin.v0;

import galtalin.Parameters;

/**
 * Root of the v0 data objects: it holds the validator, the run parameters, the parent and, per
 * tag, the attribute names gathered between documents.
 */
public abstract class DataObjectRoot
{
  ValidatorImpl _validator;
  Parameters _params;
  DataObjectRoot _parent;
  // one slot per tag id
  Object[] _attribFullList;

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count)
  {
    _validator = validator;
    _parent = parent;
    // This needs _validator to be assigned first, and the validator must already have its _info.
    setParams();
    // A count of 0 still gets one slot, so startValidation and endValidation with id 0 never go
    // out of bounds.
    if (count == 0)
      count = 1;
    _attribFullList = new Object[count];
  }

  protected void startValidation(int idTag)
  {
    _validator.initializeAtribList(_attribFullList[idTag]);
  }

  protected void endValidation(int idTag)
  {
    Object fullList = _validator.finalizeAttribCheck();
    // A null result keeps the list stored earlier for this tag.
    if (fullList != null)
      _attribFullList[idTag] = fullList;
  }

  public void setParams()
  {
    _params = (Parameters) _validator.getParams();
    // This overwrites the index held in the shared params with the one for the current parse.
    _params._indexOfPair = _validator._info._indexOfPair;
  }
}
