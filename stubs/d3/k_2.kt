// Stand-in for an unidentified minified library type: the first commit only casts to it and reads its field `a`
// in one branch that nothing takes (FunctionDispatcher case 11). It carries that field and nothing else.
package d3

class k_2(@JvmField val a: Any?)
