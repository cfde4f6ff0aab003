# usage: awk -v pkg=PACKAGE -f rtxt2java.awk APP_R.txt [LIB_R.txt]
# Emits PACKAGE.R with the ids of APP_R.txt (aapt --output-text-symbols of the final app).
# With a LIB_R.txt (from the AAR) only the symbols that library knows are emitted (what AGP does).
FNR == NR { key = $2 " " $3; val[key] = substr($0, index($0, $4)); typ[key] = $1; if (ARGC == 2) want[++n] = key; next }
{ key = $2 " " $3; if ((key in val) && !(key in seen)) { seen[key] = 1; want[++n] = key } }
END {
  for (i = 1; i <= n; i++) { k = want[i]; split(k, a, " ");
    if (!(a[1] in body)) order[++m] = a[1]
    body[a[1]] = body[a[1]] "    public static final " typ[k] " " a[2] " = " val[k] ";\n" }
  printf "package %s;\n\npublic final class R {\n", pkg
  for (j = 1; j <= m; j++) printf "  public static final class %s {\n%s  }\n", order[j], body[order[j]]
  print "}"
}
