package oracle.javatools.parser.java.v2.internal.compiler;

/**
 * What a listing of names asks for. The input bits: 1 variables, 2 packages,
 * 4 types, 8 methods. The squash bits: 2 no packages, 64 with input 4 also the name
 * of the class at the position.
 */
class InputImpl
{
  int input;

  int squash;

  /**
   * The prefix of the names to list, or null for all.
   */
  String name;

  InputImpl(int input, int squash, String name)
  {
    this.input = input;
    this.squash = squash;
    this.name = name;
  }

  boolean input(byte bit)
  {
    return (input & bit) != 0;
  }

  boolean squash(byte bit)
  {
    return (squash & bit) != 0;
  }
}
