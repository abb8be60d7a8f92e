// Stand-in for the Kotlin standard library's NoWhenBranchMatchedException (minified name).
package C2

class a_2 : RuntimeException()
