// Stand-in for the type that androidx pools (minified name).
package u

interface c_2
