// Bridges minified names to the library: W6.q_2 is retrofit2.HttpException, its field h the status code().
package W6

typealias q_2 = retrofit2.HttpException

val retrofit2.HttpException.h: Int get() = code()
